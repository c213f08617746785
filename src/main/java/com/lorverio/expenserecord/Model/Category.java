/*
 * Holds a category's id and name as strings, set through the constructor or setters.
 */
package com.lorverio.expenserecord.Model;

public class Category {

    String CategoryId,CategoryName;

    public Category() {
    }

    public Category(String categoryId, String categoryName) {
        CategoryId = categoryId;
        CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
}
