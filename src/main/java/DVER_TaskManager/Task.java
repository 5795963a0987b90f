package DVER_TaskManager;

public class Task {
}
