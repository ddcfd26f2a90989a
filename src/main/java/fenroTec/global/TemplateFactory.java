package fenroTec.global;

/**
 * The maker's factory templates of the global settings are not part of this program, so there is
 * no template to return: each method gives null, which GlobalSettings turns into zeroed settings
 * of the mode's size.
 */
public class TemplateFactory
{
	public static byte[] getOriginalTemplate()
	{
		return null;
	}

	public static byte[] getV15Template()
	{
		return null;
	}

	public static byte[] getV3Template()
	{
		return null;
	}
}
