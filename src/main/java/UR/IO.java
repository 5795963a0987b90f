package UR;

public class IO {
}
