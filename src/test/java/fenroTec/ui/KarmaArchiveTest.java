/*
 * Checks the KARMA archive round trip. Data put into effect and rhythm banks of a new Context is
 * saved with ArchiveAction.save, loaded into another Context through FileLoader, checked entry by
 * entry, then saved again so the two files can be compared byte for byte. A second test loads a
 * PCG file through the same loader and expects no KARMA banks and an unchanged header.
 */
package fenroTec.ui;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fenroTec.Context;
import fenroTec.archive.FileLoader;
import fenroTec.karma.BankId;
import fenroTec.karma.KarmaUserData;
import fenroTec.karma.UnitId;
import fenroTec.model.program.ProgramType;
import fenroTec.pcg.format.PcgFormat;
import fenroTec.program.BankIdentifier;

// Save Archive… and Load Archive… as the KARMA User Data node runs them.
public class KarmaArchiveTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savedArchiveLoadsBackWhole() throws Exception {
		Context context = new Context();
		KarmaUserData karma = context.getKarma();
		// The calls with a count make the entries; on the loaded side the one-argument forms only
		// look them up.
		karma.getEffectBank().entryFor(UnitId.U_A, 128).getEntry(3).setName("Arp Up");
		karma.getEffectBank().entryFor(UnitId.U_C, 128).getEntry(127).getData()[100] = 7;
		karma.getRhythmBanks().bankFor(BankId.U_B, 1).getTemplate(0).getData()[66947] = 9;
		File saved = tmp.newFile("saved.kge");
		ArchiveAction.save(saved, context);

		Context loaded = new Context();
		new FileLoader(loaded).loadFile(saved, loaded);
		karma = loaded.getKarma();
		// Two effect entries, U-A and U-C, and one rhythm bank were made, so the archive must
		// bring back exactly those.
		assertEquals(2, karma.getEffectBank().size());
		assertEquals("Arp Up", karma.getEffectBank().entryFor(UnitId.U_A).getEntry(3).getName());
		assertEquals(7, karma.getEffectBank().entryFor(UnitId.U_C).getEntry(127).getData()[100]);
		assertEquals(1, karma.getRhythmBanks().size());
		assertEquals(9, karma.getRhythmBanks().bankFor(BankId.U_B).getTemplate(0).getData()[66947]);
		File again = tmp.newFile("again.kge");
		ArchiveAction.save(again, loaded);
		// Equal bytes on a second save show the load lost and reordered nothing the archive holds.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), Files.readAllBytes(again.toPath()));
	}

	@Test
	public void pcgFileLoadsNothing() throws Exception {
		Context pcg = PcgFormat.newContext(2);
		pcg.getProgramBanks().createBank(BankIdentifier.U_A, ProgramType.EXI);
		File file = tmp.newFile("program.pcg");
		PcgFormat.write(file, pcg);
		Context context = new Context();
		// Cloned so the check compares against the header as it was before loading, not an array
		// the load could change.
		byte [] header = context.getHeader().clone();
		new FileLoader(context).loadFile(file, context);
		assertTrue(context.getKarma().getEffectBank().isEmpty());
		assertTrue(context.getKarma().getRhythmBanks().isEmpty());
		assertArrayEquals(header, context.getHeader());
	}
}
