/*
 * Acts as the root chunk that owns up to four list chunks: program names, performance names,
 * program data and performance data. The constructor builds them from the context's KARMA banks,
 * adding a list only when its bank exists and is non-empty, and adds up their sizes as it goes.
 * read parses the 12-byte header, then picks each child by its peeked tag until the declared body
 * size is used up. write emits the same header, followed by the children in list order.
 */
package fenroTec.archive.chunk;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import fenroTec.Context;
import fenroTec.pcg.block.FormatException;
import fenroTec.pcg.block.SysexBlock;
import fenroTec.archive.Chunk;
import fenroTec.karma.KarmaUserData;

/**
 * Root chunk of an archive file, holding the name and data list chunks.
 */
public final class KronosFileRoot extends Chunk {

    /**
     * Creates a new KronosFileRoot object with a list chunk for each non-empty
     * bank.
     */
    public KronosFileRoot(Context context) {
	super(context);
	tag = "KGE1";
	version = 0;
	flag1 = 4;
	flag2 = 0;

	if (context.hasKarma()) {
	    KarmaUserData karma = context.getKarma();
	    if (karma.hasEffectBank()) {
		if (!karma.getEffectBank().isEmpty()) {
		    // Each child adds 12 for its own header (4-byte tag, 4-byte size, 2-byte version, two
		    // flag bytes) on top of its body size.
		    SysexBlock c = new ProgramNameListChunk(context);
		    entries.add(c);
		    size += 12 + c.getSize();
		}
	    }
	    if (karma.hasRhythmBanks()) {
		if (!karma.getRhythmBanks().isEmpty()) {
		    SysexBlock c = new PerformanceNameListChunk(context);
		    entries.add(c);
		    size += 12 + c.getSize();
		}
	    }
	    if (karma.hasEffectBank()) {
		if (!karma.getEffectBank().isEmpty()) {
		    SysexBlock c = new ProgramListChunk(context);
		    entries.add(c);
		    size += 12 + c.getSize();
		}
	    }
	    if (karma.hasRhythmBanks()) {
		if (!karma.getRhythmBanks().isEmpty()) {
		    SysexBlock c = new PerformanceListChunk(context);
		    entries.add(c);
		    size += 12 + c.getSize();
		}
	    }
	}
    }

    /**
     * Reads the contained list chunks from a file.
     */
    @Override
    public final int read(BufferedInputStream in) throws IOException,
	    FormatException {
	tag = readTag(in);
	size = readInt32(in);
	version = readInt16(in);
	flag1 = in.read();
	flag2 = in.read();
	int count = 0;
	// Each child's read returns its declared size plus 12, so count tracks the body bytes consumed
	// and the loop stops once count reaches the root's size.
	while (count < size) {
	    SysexBlock k = null;
	    // The child's own read takes the tag again through readTag, so the tag is only inspected
	    // here.
	    switch (peekTag(in)) {
	    case "GENM":
		k = new ProgramNameListChunk(context);
		break;
	    case "GEDT":
		k = new ProgramListChunk(context);
		break;
	    case "TPNM":
		k = new PerformanceNameListChunk(context);
		break;
	    case "TPDT":
		k = new PerformanceListChunk(context);
		break;
	    default:
		// Any tag other than the four handled above aborts the whole load with a FormatException.
		throw new FormatException(
			("Unrecognised Chunk " + peekTag(in)));
	    }
	    count += k.read(in);
	    entries.add(k);
	}
	return size + 12;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final void write(OutputStream out) throws IOException {
	out.write(tag.getBytes());
	writeInt32(out, size);
	writeInt16(out, version);
	writeByte(out, flag1);
	writeByte(out, flag2);
	for (SysexBlock kc : (Vector<SysexBlock>) entries) {
	    kc.write(out);
	}
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public final Object clone() {
	// The new root rebuilds its children from the current context before copyTo is applied.
	KronosFileRoot kc = new KronosFileRoot(context);
	copyTo(kc);
	return kc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getSize() {
	// The body length that write emits comes from the size field, not from this method, which
	// returns 0.
	return 0;
    }

}
