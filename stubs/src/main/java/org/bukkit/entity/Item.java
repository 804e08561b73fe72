// Stand-in for the Paper API (stubs/, see README): an item dropped in the world.
package org.bukkit.entity;

public class Item {
}
