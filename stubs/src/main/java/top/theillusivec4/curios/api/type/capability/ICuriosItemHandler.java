// Stand-in for Curios' inventory of one entity: its slot handlers by identifier.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);
}
