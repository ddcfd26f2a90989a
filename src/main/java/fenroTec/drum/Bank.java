package fenroTec.drum;

import fenroTec.model.base.BankType;

/**
 * Drum data has a single bank, BANK; its index argument is discarded.
 */
public enum Bank implements BankType
{
	BANK(0);

	// The index is not stored.
	Bank (int index)
	{
	}
}
