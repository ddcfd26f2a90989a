package fenroTec.archive.chunk;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

import fenroTec.Context;
import fenroTec.archive.Chunk;
import fenroTec.karma.ProgramEntry;
import fenroTec.karma.UnitId;

/**
 * This class holds and reads and writes a set of program data objects.
 */
public final class ProgramDataChunk extends Chunk {

    private int entryCount;
    private int entrySize;
    private int headerSize;
    private UnitId type;

    /**
     * Creates a new ProgramDataChunk object.
     */
    public ProgramDataChunk(Context ctx) {
	super(ctx);
	tag = "GEDB";
	size = getSize();
	version = 0;
	flag1 = 2;
	flag2 = 0;
    }

    /**
     * Creates a new ProgramDataChunk object.
     */
    public ProgramDataChunk(Context ctx, UnitId t) {
	this(ctx);
	entryCount = 128;
	entrySize = 2512;
	type = t;
	headerSize = 24;
	size = getSize();
	version = 0;
	flag1 = 2;
	flag2 = 0;
    }

    /**
     * Reads the chunk from the sysex stream.
     */
    @Override
    public final int read(BufferedInputStream in) throws IOException {
	tag = readTag(in);
	size = readInt32(in);
	version = readInt16(in);
	flag1 = in.read();
	flag2 = in.read();
	entryCount = readInt32(in);
	entrySize = readInt32(in);
	type = UnitId.fromValue(readInt32(in));
	headerSize = readInt32(in);
	ProgramEntry program = context.getKarma().getEffectBank()
		.entryFor(type, entryCount);
	program.read(in);
	for (int i = 0; i < entryCount; i++) {
	    program.getEntry(i).read(in);
	}
	return size + 12;
    }

    /**
     * Writes the chunk to the sysex stream.
     */
    @Override
    public final void write(OutputStream out) throws IOException {
	out.write(tag.getBytes());
	writeInt32(out, size);
	writeInt16(out, version);
	writeByte(out, flag1);
	writeByte(out, flag2);
	writeInt32(out, entryCount);
	writeInt32(out, entrySize);
	writeInt32(out, type.getValue());
	writeInt32(out, headerSize);
	ProgramEntry program = context.getKarma().getEffectBank().entryFor(
		type);
	program.write(out);
	for (int i = 0; i < program.size(); i++) {
	    program.getEntry(i).write(out);
	}
    }

    /**
     * Clones the current entity.
     */
    @Override
    public final Object clone() {
	ProgramDataChunk kc = new ProgramDataChunk(context);
	super.copyTo(kc);
	kc.entryCount = entryCount;
	kc.entrySize = entrySize;
	kc.type = type;
	kc.headerSize = headerSize;
	return kc;
    }

    /**
     * Gets the current size of the chunk.
     */
    @Override
    public final int getSize() {
	return 24 + (entryCount * entrySize) + 12 + 4;
    }

}
