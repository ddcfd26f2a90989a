package fenroTec.archive;

import java.util.Vector;

import fenroTec.Context;
import fenroTec.pcg.block.SysexBlock;

/**
 * Base of the chunks of a KARMA archive: a tag, the payload size, a version and two flag bytes,
 * then the payload.
 */
public abstract class Chunk extends SysexBlock {

	public Chunk(Context context) {
		super(context);
	}

	@Override
	public abstract Object clone();

	protected void copyTo(Chunk other) {
		other.tag = tag;
		other.size = size;
		other.version = version;
		other.flag1 = flag1;
		other.flag2 = flag2;
		other.entries = new Vector(entries);
	}

	protected int flag1;
	protected int flag2;
}
