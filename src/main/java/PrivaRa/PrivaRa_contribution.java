package PrivaRa;

public class PrivaRa_contribution {
}
