package oracle.ewt.layout;

/**
 * Marks a layout manager whose placement follows the reading direction of
 * the container, so the container is laid out again when its reading
 * direction changes.
 */
public interface DirectionalLayout
{
}
