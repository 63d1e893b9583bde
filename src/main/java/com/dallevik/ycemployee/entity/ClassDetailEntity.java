/*
 * Groups the parts of one class's detail view into a single object: the class itself, its expense
 * data, its enrollment note and a list of promotions. Each part is an independent nested object
 * with its own setter and stays null until set, so a caller must null-check each part separately
 * before reading from it.
 */
package com.dallevik.ycemployee.entity;

import java.util.List;

public class ClassDetailEntity extends BaseEntity{
    private ClassEntity classDTO = null;
    private ClassExpenseEntity classExpenseDTO = null;
    private EnrollNoteEntity enrollNoteDTO = null;
    private List<PromotionalEntity> promotionDTOList = null;

    public ClassEntity getClassDTO() {
        return classDTO;
    }

    public void setClassDTO(ClassEntity classDTO) {
        this.classDTO = classDTO;
    }

    public ClassExpenseEntity getClassExpenseDTO() {
        return classExpenseDTO;
    }

    public void setClassExpenseDTO(ClassExpenseEntity classExpenseDTO) {
        this.classExpenseDTO = classExpenseDTO;
    }

    public EnrollNoteEntity getEnrollNoteDTO() {
        return enrollNoteDTO;
    }

    public void setEnrollNoteDTO(EnrollNoteEntity enrollNoteDTO) {
        this.enrollNoteDTO = enrollNoteDTO;
    }

    public List<PromotionalEntity> getPromotionDTOList() {
        return promotionDTOList;
    }

    public void setPromotionDTOList(List<PromotionalEntity> promotionDTOList) {
        this.promotionDTOList = promotionDTOList;
    }
}
