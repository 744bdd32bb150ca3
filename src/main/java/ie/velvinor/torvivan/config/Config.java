package ie.velvinor.torvivan.config;

public class Config {
	
	/**
	 * A static field, read through the class with no instance.
	 */
	public static int INTERPOLATION_TIME = 2131230726;
}
