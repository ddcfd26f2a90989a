/*
 * Writes a new context holding upper bank U-GG, splices a block of unknown tag into the written
 * file and reads the result into a fresh Context. The test then checks that the upper bank and its
 * program name survive, that the version reads as 3.0 and that the foreign block is kept.
 */
package fenroTec.pcg.format;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fenroTec.Context;
import fenroTec.model.program.ProgramType;
import fenroTec.program.BankIdentifier;

// the file rules the open/save job rests on
public class PcgFormatTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void upperBanksGoThroughIni3AndUnknownBlocksAreKept() throws Exception {
		Context context = PcgFormat.newContext(2);
		context.getProgramBanks().createBank(BankIdentifier.U_GG, ProgramType.STANDARD).getProgram(9).setName("Upper");
		File file = tmp.newFile("upper.pcg");
		PcgFormat.write(file, context);
		byte [] bytes = Files.readAllBytes(file.toPath());
		// a block of another tag, 5 bytes of payload, after the header
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Splitting at 32 puts the foreign block right after the header, ahead of every written
		// block.
		out.write(bytes, 0, 32);
		// Four tag bytes, eight more, then five of payload: 17 bytes, the kept length checked
		// below, so the whole block, tag included, is kept.
		out.write(new byte [] {'X', 'Y', 'Z', '1', 0, 0, 0, 5, 0, 1, 0, 0, 1, 2, 3, 4, 5});
		out.write(bytes, 32, bytes.length - 32);
		Files.write(file.toPath(), out.toByteArray());

		Context read = new Context();
		PcgFormat.read(file, read);
		assertEquals(1, read.getProgramBanks().getUpperBankCount());
		assertEquals("Upper", read.getProgramBank(BankIdentifier.U_GG).getProgram(9).getName());
		assertEquals(3.0, read.getVersion(), 0);
		assertEquals(17, read.getKeptBlocks().get(0).length);
	}
}
