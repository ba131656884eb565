/* Stand-in for the Paper server API: the hand that clicks. */
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND,
    OFF_HAND
}
