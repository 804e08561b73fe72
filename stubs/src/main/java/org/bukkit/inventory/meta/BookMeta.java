// Stand-in for the Paper API (stubs/, see README): a book's title, author, generation and pages.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;

public class BookMeta extends ItemMeta {
    /**
     * Paper also has COPY_OF_ORIGINAL, COPY_OF_COPY and TATTERED.
     */
    public enum Generation { ORIGINAL }

    private String title;
    private String author;
    private Generation generation;
    private List<Component> pages = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    /**
     * Always true here; Paper refuses a title longer than 32 characters and returns false.
     */
    public boolean setTitle(String title) {
        this.title = title;
        return true;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setGeneration(Generation generation) {
        this.generation = generation;
    }

    public void addPage(String... added) {
        for (String page : added) {
            pages.add(Component.text(page));
        }
    }

    public void setPages(String... replaced) {
        pages.clear();
        addPage(replaced);
    }

    public List<Component> pages() {
        return List.copyOf(pages);
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && other instanceof BookMeta book && Objects.equals(title, book.title)
                && Objects.equals(author, book.author) && generation == book.generation && pages.equals(book.pages);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), title, author, generation, pages);
    }

    @Override
    public BookMeta clone() {
        BookMeta copy = (BookMeta) super.clone();
        copy.pages = new ArrayList<>(pages);
        return copy;
    }
}
