package pe.brisalin.cinemark.domain

/**
 * Body of automaticPush. No code in the tree builds one, so it declares no fields yet.
 */
class SubscribeNotification
