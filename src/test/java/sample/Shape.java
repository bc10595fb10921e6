package sample;

/** A plain interface, which needs an implementation class name. */
public interface Shape {
    /**
     * Has no default body, so the implementation class must supply it.
     */
    double area();
}
