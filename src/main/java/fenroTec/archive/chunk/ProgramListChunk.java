/*
 * Wraps all effect program data as a GEDT list chunk whose children are GEDB chunks, one for each
 * program entry in the context's effect bank. The constructor builds those children before it
 * computes size, because getSize sums over entries. read calls context.prepareRead, then parses
 * GEDB children until the declared size is used up. write emits the 12-byte header, followed by
 * each child in order.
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
import fenroTec.karma.ProgramEntry;
import fenroTec.karma.ProgramEntryList;

/**
 * This provides a wrapper class around a chunk that contains all effect program
 * data.
 */
public final class ProgramListChunk extends Chunk {

    /**
     * Creates a new ProgramListChunk object.
     */
    public ProgramListChunk(Context context) {
	super(context);
	if (context.hasKarma()) {
	    KarmaUserData karma = context.getKarma();
	    if (karma.hasEffectBank()) {
		ProgramEntryList effects = karma.getEffectBank();
		for (int i = 0; i < effects.size(); i++) {
		    ProgramEntry pe = effects.getEntry(i);
		    entries.add(new ProgramDataChunk(context, pe.getUnitId()));
		}
	    }
	}
	tag = "GEDT";
	// This must follow the loop. Each child of 128 entries × 2512 bytes reports 321536 + 40 =
	// 321576, so it adds 321588 here.
	size = getSize();
	version = 0;
	flag1 = 4;
	flag2 = 0;
    }

    /**
     * Reads all chunks from the data stream.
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
	// Runs once, before the data chunks look up their program entries in the context.
	context.prepareRead();

	// count grows by each child's declared size plus 12 and stops the loop once it reaches this
	// chunk's size.
	while (count < size) {
	    SysexBlock k = null;
	    switch (peekTag(in)) {
	    case "GEDB":
		k = new ProgramDataChunk(context);
		break;
	    default:
		// Any tag other than GEDB aborts the read.
		throw new FormatException(
			("Unrecognised Chunk " + peekTag(in)));
	    }
	    if (k != null) {
		count += k.read(in);
		entries.add(k);
	    }
	}

	return size + 12;
    }

    /**
     * Writes all chunks to the data stream.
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
	ProgramListChunk kc;
	// The clone rebuilds its children from the context, not from this object's entries, and copyTo
	// is then applied.
	kc = new ProgramListChunk(context);
	copyTo(kc);
	return kc; 
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getSize() {
	int size = 0;
	for (int i = 0; i < entries.size(); i++) {
	    SysexBlock k = (SysexBlock) entries.get(i);
	    // The 12 counts each child's chunk header on top of its body size.
	    size += k.getSize() + 12;
	}
	return size;
    }

}
