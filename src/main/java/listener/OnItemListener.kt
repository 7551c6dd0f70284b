package listener

/** What a list adapter hands its item taps to; the adapter's click handler casts it to its kind. */
interface OnItemListener
