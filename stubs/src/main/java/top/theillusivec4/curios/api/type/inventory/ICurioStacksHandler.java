// Stand-in for Curios' handler of one slot identifier.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();
}
