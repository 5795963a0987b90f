package IC_UIComponents;

public class IC_ToggleSwitch extends javax.swing.JComponent {
	public interface EventSwitchSelected { }
}
