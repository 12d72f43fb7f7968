package oracle.ewt.dTree;

/**
 * Marks a {@link DTreeItem} that takes part in drag and drop as a
 * source.
 * @see DTreeBaseItem#getDragSource
 */
public interface DTreeDragSource
{
}
