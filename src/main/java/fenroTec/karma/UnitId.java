/*
 * Enumerates twelve unit slots with codes 0 to 11 plus ERROR at -1. fromValue turns a stored code
 * into its constant and falls back to ERROR for any code outside 0 to 11, such as 12 or -1;
 * toString gives hyphenated labels such as U-L for code 11. The first four names and codes repeat
 * those of BankId, but the two enums are separate types and their constants never compare equal.
 */
package fenroTec.karma;

import fenroTec.model.base.ValueEnum;

public enum UnitId implements ValueEnum
{
    U_A(0), U_B(1), U_C(2), U_D(3), U_E(4), U_F(5), U_G(6), U_H(7), U_I(8), U_J(9), U_K(10), U_L(11), ERROR(-1);

    private int value;

    UnitId(int n)
    {
        value = n;
    }

    public final int getValue()
    {
        return value;
    }

    public static UnitId fromValue(int val)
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
            case 4:
                return U_E;
            case 5:
                return U_F;
            case 6:
                return U_G;
            case 7:
                return U_H;
            case 8:
                return U_I;
            case 9:
                return U_J;
            case 10:
                return U_K;
            case 11:
                return U_L;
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
        case U_E:
            return "U-E";
        case U_F:
            return "U-F";
        case U_G:
            return "U-G";
        case U_H:
            return "U-H";
        case U_I:
            return "U-I";
        case U_J:
            return "U-J";
        case U_K:
            return "U-K";
        case U_L:
            return "U-L";
        case ERROR:
             return "** ERROR";
        }
        // Reached only if a constant is added without a case above.
        return "** ERROR";
    }
}
