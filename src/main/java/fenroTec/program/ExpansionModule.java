/*
 * Enumerates expansion modules by code, with OFF at 0, nine modules at 1 to 9, and ERROR at -1 for
 * any code fromValue does not know, such as 10. toString gives display labels that differ from the
 * constant names, e.g. MS20_EX shows as MS20 EX and PolysixEX as PolySix EX.
 */
package fenroTec.program;

import fenroTec.model.base.ValueEnum;

public enum ExpansionModule implements ValueEnum
{
    OFF(0), HD_1(1), AL_1(2), CX_3(3), STR_1(4), MS20_EX(5), PolysixEX(6), MOD_7(7), SGX_1(8), EP_1(9), ERROR(-1);

    private int value;

    ExpansionModule(int n)
    {
        value = n;
    }

    public static ExpansionModule fromValue(int val)
    {
        switch (val) {
        case 0: return OFF;
        case 1: return HD_1;
        case 2: return AL_1;
        case 3: return CX_3;
        case 4: return STR_1;
        case 5: return MS20_EX;
        case 6: return PolysixEX;
        case 7: return MOD_7;
        case 8: return SGX_1;
        case 9: return EP_1;
        }
        return ERROR;
    }

    @Override
    public final String toString()
    {
        switch (this) {
        case OFF:    return "OFF";
        case HD_1:   return "HD-1";
        case AL_1:       return "AL-1";
        case CX_3:       return "CX-3";
        case STR_1:      return "STR-1";
        case MS20_EX: return "MS20 EX";
        case PolysixEX: return "PolySix EX";
        case MOD_7:     return "MOD-7";
        case SGX_1:      return "SGX-1";
        case EP_1:       return "EP-1";
        case ERROR : return "** ERROR";
        }
        // Reached only if a constant is added without a case above.
        return "** ERROR";
    }
}
