package UR;

/**
 * The robot's standard inputs and outputs that an expression can name. The robot is a device,
 * so only the names are held here.
 */
public class IO {
	public static final String[] digitalInputs = { "digital_in[0]", "digital_in[1]", "digital_in[2]", "digital_in[3]",
			"digital_in[4]", "digital_in[5]", "digital_in[6]", "digital_in[7]" };
	public static final String[] analogInputs = { "analog_in[0]", "analog_in[1]" };
	public static final String[] digitalOutputs = { "digital_out[0]", "digital_out[1]", "digital_out[2]", "digital_out[3]",
			"digital_out[4]", "digital_out[5]", "digital_out[6]", "digital_out[7]" };
	public static final String[] analogOutputs = { "analog_out[0]", "analog_out[1]" };
}
