package IC_File;

public class IC_File_2 {
}
