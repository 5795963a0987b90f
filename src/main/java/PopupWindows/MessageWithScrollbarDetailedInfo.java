package PopupWindows;

public class MessageWithScrollbarDetailedInfo {
}
