package fenroTec.data.drumkit;

import fenroTec.model.base.ValueEnum;

/**
 * Drum kit banks I-A to I-G, U-A to U-G and U-AA to U-GG are stored as 0 to 20. Banks above U_G are
 * listed in INI3.
 */
public enum DrumKitIdentifier implements ValueEnum
{
    I_A("I-A"), I_B("I-B"), I_C("I-C"), I_D("I-D"), I_E("I-E"), I_F("I-F"), I_G("I-G"),
    U_A("U-A"), U_B("U-B"), U_C("U-C"), U_D("U-D"), U_E("U-E"), U_F("U-F"), U_G("U-G"),
    U_AA("U-AA"), U_BB("U-BB"), U_CC("U-CC"), U_DD("U-DD"), U_EE("U-EE"), U_FF("U-FF"), U_GG("U-GG");

    private String label;

    DrumKitIdentifier(String label)
    {
        this.label = label;
    }

    public final int getValue()
    {
        return ordinal();
    }

    /**
     * Values outside 0..20 give null.
     */
    public static DrumKitIdentifier fromValue(int val)
    {
        if (val < 0 || val >= values().length) {
            return null;
        }
        return values()[val];
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
