package DVER_TaskManager;

public class TaskManager {
}
