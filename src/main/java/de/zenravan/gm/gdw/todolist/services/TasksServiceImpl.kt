package de.zenravan.gm.gdw.todolist.services

import de.zenravan.gm.gdw.todolist.models.Task
import de.zenravan.gm.gdw.todolist.models.User
import de.zenravan.gm.gdw.todolist.repositories.TasksRepository
import org.springframework.context.annotation.Primary
import org.springframework.stereotype.Service
import java.util.UUID

@Primary
@Service
// This annotation will register this as a service in our spring context
// Without the @Primary annotation, you will get an error: "Could not autowire. There is more than one bean of 'TasksService' type."
class TasksServiceImpl(
    private val tasksRepository: TasksRepository,
) : TasksService {
    override fun getAll(): List<Task> {
        // findAll returns an Iterable, so it is copied into a List.
        return tasksRepository.findAll().toList()
    }

    override fun getAll(open: Boolean): List<Task> {
        return if (open) tasksRepository.findByOpenTrue() else tasksRepository.findByOpenFalse()
    }

    override fun getAllByUser(user: User, open: Boolean): List<Task> {
        return if (open) tasksRepository.findByOpenTrueAndUser(user) else tasksRepository.findByOpenFalseAndUser(user)
    }

    override fun getById(id: UUID): Task? {
        // A missing id gives null rather than an empty Optional.
        return tasksRepository.findById(id).orElse(null)
    }

    override fun getByIdAndUser(id: UUID, user: User): Task? {
        // Returns null when the task exists but belongs to another user.
        return tasksRepository.findByIdAndUser(id, user)
    }

    override fun save(task: Task): Task {
        // Callers should keep the returned instance, which may differ from the argument.
        return tasksRepository.save(task)
    }

    override fun delete(id: UUID) {
        tasksRepository.deleteById(id)
    }
}
