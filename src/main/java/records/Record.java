package records;

/**
 * A named record whose reference and existence counts are tracked alongside it.
 */
public final class Record {
    public final String name;

    public Record(String name) {
        this.name = name;
    }
}
