/*
 * Sorts objects that must be BankIdentifiers in ascending order of getValue; other types throw
 * ClassCastException.
 */
package fenroTec.model.program;

import java.util.Comparator;
import fenroTec.program.BankIdentifier;

/**
 * Orders bank identifiers by bank number.
 */
public class BankIdentifierComparator
    implements Comparator<Object>
{
    @Override
    public int compare(Object a, Object b)
    {
        return ((BankIdentifier) a).getValue() - ((BankIdentifier) b).getValue();
    }
}
