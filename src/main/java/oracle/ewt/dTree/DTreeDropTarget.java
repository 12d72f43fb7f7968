package oracle.ewt.dTree;

/**
 * Marks a {@link DTreeItem} that takes part in drag and drop as a
 * target.
 * @see DTreeBaseItem#getDropTarget
 */
public interface DTreeDropTarget
{
}
