package de.zenravan.gm.gdw.todolist.dtos

import jakarta.validation.constraints.Size

/**
 * DTO to create or update tasks.
 *
 * Data transfer object, so that we don't send all the model data to the frontend.
 */
class TaskDto {
    /**
     * Names must have 1 to 50 characters, so the empty default fails validation.
     */
    @field:Size(min = 1, max = 50)
    var name: String = ""

    var open: Boolean = true
}
