package selection;

/**
 * Ties the version lists and the version filter to the screen or dialog that owns them: an
 * EventSelectActivity or a VersionFilterDialog.
 */
public final class SelectionListener {

    public final Object owner;

    public SelectionListener(Object owner) {
        this.owner = owner;
    }
}
