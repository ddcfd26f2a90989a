/*
 * A 64-byte HD-1 zone that also carries two sample ids outside its data bytes, so the inherited
 * data reading and writing never touch them. Clones copy both the bytes and the ids. The Group
 * sample number is simply the first id.
 */
package fenroTec.model.base;

import common.synth.SynthNode;
import fenroTec.model.program.Group;

/**
 * One zone of an HD-1 oscillator. Its two sample ids are stored apart from its data, in the
 * bank's extra data; the first one is the zone's sample number.
 */
public class SampleZone
    extends Group
{
    public static final int SIZE = 64;

    private int firstSampleId;
    private int secondSampleId;

    public SampleZone(SynthNode owner, int index)
    {
        super(owner, index, SIZE);
    }

    @Override
    public Object clone()
    {
        SampleZone zone = new SampleZone(parent, index);
        copyTo(zone);
        return zone;
    }

    @Override
    protected void copyData(SynthNode source)
    {
        // super copies the bytes and the format; the ids sit outside data, so without these lines
        // a clone would lose them.
        super.copyData(source);
        firstSampleId = ((SampleZone) source).firstSampleId;
        secondSampleId = ((SampleZone) source).secondSampleId;
    }

    public final int getFirstSampleId()
    {
        return firstSampleId;
    }

    public final void setFirstSampleId(int id)
    {
        firstSampleId = id;
    }

    public final int getSecondSampleId()
    {
        return secondSampleId;
    }

    public final void setSecondSampleId(int id)
    {
        secondSampleId = id;
    }

    @Override
    public final int getSampleNumber()
    {
        // setSampleNumber and setFirstSampleId write the same field.
        return firstSampleId;
    }

    @Override
    public final void setSampleNumber(int number)
    {
        firstSampleId = number;
    }

    @Override
    public final int getFixedSize()
    {
        return SIZE;
    }

    @Override
    public String getTypeName()
    {
        return "Zone";
    }

    @Override
    public String toString()
    {
        // The index starts at 0, so the zone at index 0 with id 12 shows as "Zone 1 (12)".
        return "Zone " + (index + 1) + " (" + firstSampleId + ")";
    }

    @Override
    public final boolean adaptToVersion(double osVersion, double kosVersion)
    {
        // A zone never reports a change, whatever the OS version.
        return false;
    }
}
