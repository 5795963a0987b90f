package IC_Util_EncryptDecrypt;

public class Util_EncryptDecrypt {
}
