package IC_Layouts;

public class MultiBorderLayout {
}
