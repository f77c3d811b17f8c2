package pe.brisalin.cinemark.domain

/**
 * Body of verifyPush, registerDevice and getInstallationId: the device's MAC, by which the push
 * admin knows the device again.
 */
class RegisterDevice(val mac: String)
