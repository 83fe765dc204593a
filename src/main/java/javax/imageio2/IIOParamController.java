package javax.imageio2;

import javax.imageio.IIOParam;

/**
 * One abstract method, so a lambda can implement this controller.
 */
public interface IIOParamController {
    boolean activate(IIOParam iioparam);
}
