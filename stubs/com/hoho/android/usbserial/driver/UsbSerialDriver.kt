// Stand-in for the usb-serial driver library: an attached USB device taken as a serial port.
package com.hoho.android.usbserial.driver

import android.hardware.usb.UsbDevice

class UsbSerialDriver(val device: UsbDevice)
