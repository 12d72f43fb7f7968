package oracle.bali.share.sort;

/**
 * A Comparator whose objects are Strings.
 */
public interface StringComparator extends Comparator
{
}
