package fenroTec.model.program;

/**
 * Program types that banks are created for: STANDARD banks hold HD-1 programs, EXI banks EXi
 * programs.
 */
public final class ProgramType
{
    public static final int STANDARD = 0;
    public static final int EXI = 1;
}
