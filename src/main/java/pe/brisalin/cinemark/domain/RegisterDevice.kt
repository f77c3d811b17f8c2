package pe.brisalin.cinemark.domain

/**
 * Body of verifyPush, registerDevice and getInstallationId. No code in the tree builds one, so it declares no fields yet.
 */
class RegisterDevice
