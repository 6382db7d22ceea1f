// Stand-in for the receiver SDK: finds, permits and opens USB serial receivers through the system
// USB manager.
package com.woncan.device

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.hoho.android.usbserial.driver.UsbSerialDriver

object DeviceManager {
    /** The receiver connectDevice opened last, until it disconnects; NMEA lines go to it. */
    var device: Device? = null

    private fun usbManager(context: Context) = context.getSystemService(Context.USB_SERVICE) as UsbManager

    fun getSerialDeviceList(context: Context): List<UsbSerialDriver> =
        usbManager(context).deviceList.values.map { UsbSerialDriver(it) }

    /** Asks the user for access; the callback gets the answer the system broadcasts. */
    fun requestPermission(context: Context, driver: UsbSerialDriver, callback: (Boolean) -> Unit) {
        val action = context.packageName + ".USB_PERMISSION"
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                context.unregisterReceiver(this)
                callback(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
            }
        }, IntentFilter(action), Context.RECEIVER_EXPORTED)
        val intent = Intent(action).setPackage(context.packageName)
        usbManager(context).requestPermission(
            driver.device,
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE)
        )
    }

    fun registerDeviceAttachListener(context: Context, callback: (UsbSerialDriver) -> Unit) {
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)?.let { callback(UsbSerialDriver(it)) }
            }
        }, IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED), Context.RECEIVER_EXPORTED)
    }

    /** Null when the device cannot be opened. */
    fun connectDevice(context: Context, driver: UsbSerialDriver): Device? =
        usbManager(context).openDevice(driver.device)?.let { Device(it).also { d -> device = d } }
}
