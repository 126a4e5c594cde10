package de.zenravan.gm.gdw.todolist.services

import de.zenravan.gm.gdw.todolist.models.User
import de.zenravan.gm.gdw.todolist.repositories.UsersRepository
import org.springframework.data.repository.findByIdOrNull
import org.springframework.stereotype.Service
import java.util.UUID

@Service
// This annotation will register this as a service in our spring context
// It's also possible to create and register a service simply by using
// a @Bean annotation.
class UsersServiceImpl(
    private val usersRepository: UsersRepository,
) : UsersService {
    override fun getUserById(id: UUID): User? {
        // Kotlin extension that turns the empty Optional into null.
        return usersRepository.findByIdOrNull(id)
    }

    override fun getAllUsers(): List<User> {
        // Copies the repository's Iterable into a List.
        return usersRepository.findAll().toList()
    }

    override fun saveUser(user: User): User {
        // Returns the saved instance, which callers should use instead of the argument.
        return usersRepository.save(user)
    }

    override fun deleteUser(user: User) {
        usersRepository.delete(user)
    }
}
