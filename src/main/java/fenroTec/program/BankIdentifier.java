package fenroTec.program;

import java.util.Vector;
import fenroTec.model.base.ValueEnum;

/**
 * The 31 program banks. Value and ordinal agree; banks above U_G are listed in INI3, the others in
 * INI2. Combi parts and set-list slots number them 0-5 I-A to I-F, 6 GM, 7-16 g(1) to g(d), 17-23
 * U-A to U-G, 24-30 U-AA to U-GG: that is the bank index, and a program number is
 * index << 7 | program.
 */
public enum BankIdentifier implements ValueEnum
{
    I_A("I-A"), I_B("I-B"), I_C("I-C"), I_D("I-D"), I_E("I-E"), I_F("I-F"),
    U_A("U-A"), U_B("U-B"), U_C("U-C"), U_D("U-D"), U_E("U-E"), U_F("U-F"), U_G("U-G"),
    U_AA("U-AA"), U_BB("U-BB"), U_CC("U-CC"), U_DD("U-DD"), U_EE("U-EE"), U_FF("U-FF"), U_GG("U-GG"),
    GM("GM"), G_1("g(1)"), G_2("g(2)"), G_3("g(3)"), G_4("g(4)"), G_5("g(5)"), G_6("g(6)"), G_7("g(7)"),
    G_8("g(8)"), G_9("g(9)"), G_D("g(d)");

    private String label;

    BankIdentifier(String label)
    {
        this.label = label;
    }

    public final int getValue()
    {
        return ordinal();
    }

    /**
     * Values outside 0..30 give null.
     */
    public static BankIdentifier fromValue(int val)
    {
        return fromOrdinal(val);
    }

    public static BankIdentifier fromOrdinal(int ordinal)
    {
        if (ordinal < 0 || ordinal >= values().length) {
            return null;
        }
        return values()[ordinal];
    }

    public static int toOrdinal(BankIdentifier bank)
    {
        return bank.ordinal();
    }

    public static int toIndex(BankIdentifier bank)
    {
        int ordinal = bank.ordinal();
        return ordinal < 6 ? ordinal : ordinal < 20 ? ordinal + 11 : ordinal - 14;
    }

    public static BankIdentifier forCombiBank(int bankIndex)
    {
        if (bankIndex < 0 || bankIndex >= values().length) {
            return null;
        }
        return values()[bankIndex < 6 ? bankIndex : bankIndex < 17 ? bankIndex + 14 : bankIndex - 11];
    }

    public static BankIdentifier forReferenceBank(int bankIndex)
    {
        return forCombiBank(bankIndex);
    }

    public static int getFirstProgramNumber(BankIdentifier bank)
    {
        return toIndex(bank) << 7;
    }

    /**
     * The banks a given OS version has, in order: the U-AA to U-GG banks came with OS 3.0.
     */
    public static Vector getAll(double version)
    {
        Vector banks = new Vector();
        for (BankIdentifier bank : values()) {
            if (version >= 3.0 || bank.ordinal() <= U_G.ordinal()) {
                banks.add(bank);
            }
        }
        return banks;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
