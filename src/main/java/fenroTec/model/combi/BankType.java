package fenroTec.model.combi;

/**
 * What a Combi part plays: a program of the internal banks, or nothing.
 */
public enum BankType implements fenroTec.model.base.BankType
{
    INT, OFF
}
