package fenroTec.model.base;

/**
 * Marks an enum whose constants stand for values stored in a file.
 */
public interface ValueEnum
{
}
