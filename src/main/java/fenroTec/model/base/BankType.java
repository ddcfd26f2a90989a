package fenroTec.model.base;

/**
 * Marks an enum of the banks that one kind of data can be stored in.
 */
public interface BankType
{
}
