package event

/** Sent when a page over the album's navigation graph is left and its empty start page shows again. */
object NavEvent
