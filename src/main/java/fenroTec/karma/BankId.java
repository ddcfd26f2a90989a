/*
 * Enumerates four bank slots with codes 0 to 3 plus ERROR at -1; fromValue maps a stored code back
 * to its constant and returns ERROR for any other code, so both fromValue(4) and fromValue(-1)
 * give ERROR.
 */
package fenroTec.karma;

import fenroTec.model.base.ValueEnum;

public enum BankId implements ValueEnum
{
    U_A(0), U_B(1), U_C(2), U_D(3), ERROR(-1);

    private int value;

    BankId(int n)
    {
        value = n;
    }

    public final int getValue()
    {
        return value;
    }

    public static BankId fromValue(int val)
    {
        switch (val) {
            case 0:
                return U_A;
            case 1:
                return U_B;
            case 2:
                return U_C;
            case 3:
                return U_D;
        }
        return ERROR;
    }

    @Override
    public final String toString()
    {
        switch (this) {
        case U_A:
            return "U-A";
        case U_B:
            return "U-B";
        case U_C:
            return "U-C";
        case U_D:
            return "U-D";
        case ERROR:
             return "** ERROR";
        }
        // Reached only if a constant is added without a case above.
        return "** ERROR";
    }
}
